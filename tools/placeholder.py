#!/usr/bin/env python3
"""Writes a placeholder image: one solid colour, as a small PNG (missing art stays plain).
Usage: python3 tools/placeholder.py path/to/name.png WIDTH HEIGHT RRGGBB"""
import struct, sys, zlib

path, w, h, colour = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), bytes.fromhex(sys.argv[4])
raw = b''.join(b'\x00' + colour * w for _ in range(h))


def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)


with open(path, 'wb') as f:
    f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
